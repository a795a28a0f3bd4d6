/*
 * Obtains a single device location through the AMap location client and hands it to RxJava
 * subscribers. startLocation builds a new client for one high-accuracy fix with address lookup and
 * mock locations disabled. The listener caches each successful fix and pushes it to the emitter of
 * the most recent subscriber. getMapLocation replays the cached fix on subscription, so
 * subscribing before or after startLocation both deliver a result, and setUpdate(true) holds back
 * delivery through the filter.
 */
package com.quavidex.btprinter.util;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Predicate;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GaodeUtils {
	private static final String TAG = GaodeUtils.class.getSimpleName();
	private Context mContext;
	//声明AMapLocationClient类对象
	public AMapLocationClient mLocationClient = null;
	//声明AMapLocationClientOption对象
	public AMapLocationClientOption mLocationOption = null;
	/**
	 * Last successful fix, kept for replay to later subscribers; it stays null until one arrives.
	 */
	private AMapLocation aMapLocation;
	/**
	 * Emitter of the latest subscription only. Each subscribe overwrites it, so earlier
	 * subscribers get no further pushes from the listener.
	 */
	private ObservableEmitter emitter;
	/**
	 * Read by the filter at emission time, so changing it takes effect without resubscribing.
	 */
	private boolean isUpdate = false;

	public AMapLocation getaMapLocation() {
		return aMapLocation;
	}

	public static GaodeUtils mGaodeUtils;

	/**
	 * Lazily creates one shared instance on the first call and returns it afterwards.
	 */
	public static GaodeUtils getInstance() {
		if (mGaodeUtils == null) {
			mGaodeUtils = new GaodeUtils();
		}
		return mGaodeUtils;
	}

	private GaodeUtils() {
	}

	/**
	 * 定位监听
	 */
	public AMapLocationListener mLocationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation location) {
			if (null != location) {
				// Only error code 0 counts as success. Other codes are just logged: nothing is
				// cached or emitted, and subscribers keep waiting.
				if (location.getErrorCode() == 0) {
					location.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
					location.getLatitude();//获取纬度
					location.getLongitude();//获取经度
					location.getAccuracy();//获取精度信息
					location.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果
					location.getCountry();//国家信息
					location.getProvince();//省信息
					location.getCity();//城市信息
					location.getDistrict();//城区信息
					location.getStreet();//街道信息
					location.getStreetNum();//街道门牌号信息
					location.getCityCode();//城市编码
					location.getAdCode();//地区编码
					location.getAoiName();//获取当前定位点的AOI信息
					location.getBuildingId();//获取当前室内定位的建筑物Id
					location.getFloor();//获取当前室内定位的楼层
					location.getGpsAccuracyStatus();//获取GPS的当前状态
					//获取定位时间
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date date = new Date(location.getTime());
					df.format(date);
					// Caching before emitting lets a subscriber that arrives later still receive
					// this fix through the replay in getMapLocation.
					GaodeUtils.this.aMapLocation = location;
					logShow("aMapLocation success");
					if (emitter != null) {
						logShow("aMapLocation success1");
						emitter.onNext(location);
					}
				} else {
					//显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
					logShow("aMapLocation: location Error, ErrCode:"
							+ location.getErrorCode() + ", errInfo:"
							+ location.getErrorInfo());
				}
			} else {
				logShow("aMapLocation is null");
			}
		}
	};

	public void startLocation() {
		mContext = BTPrinterApplication.getInstance().getApplicationContext();
		// A client from an earlier call is released before it is replaced.
		if (mLocationClient != null) {
			mLocationClient.onDestroy();
		}
		//初始化定位
		mLocationClient = new AMapLocationClient(mContext);
		//设置定位回调监听
		mLocationClient.setLocationListener(mLocationListener);
		//初始化AMapLocationClientOption对象
		mLocationOption = new AMapLocationClientOption();

		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
		mLocationOption.setOnceLocation(true);//设置为单次定位
		mLocationOption.setOnceLocationLatest(true);
		mLocationOption.setInterval(2000);//设置发起定位请求的间隔
		mLocationOption.setNeedAddress(true);//设置是否返回地址信息（默认返回地址信息）
		mLocationOption.setMockEnable(false);

		//给定位客户端对象设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
		//启动定位
		mLocationClient.startLocation();


	}

	/**
	 * The stream never completes or errors here; it ends only when the subscriber disposes it.
	 */
	public Observable<AMapLocation> getMapLocation() {
		return Observable.create(new ObservableOnSubscribe<AMapLocation>() {
			@Override
			public void subscribe(ObservableEmitter<AMapLocation> emitter) throws Exception {
				logShow("aMapLocation subscribe");
				GaodeUtils.this.emitter = emitter;
				// Replays the cached fix at once if one exists.
				if (aMapLocation != null) {
					emitter.onNext(aMapLocation);
					logShow("aMapLocation is no null");
				}
			}
		}).filter(new Predicate<AMapLocation>() {
			@Override
			public boolean test(AMapLocation location) throws Exception {
				// Drops null fixes, and drops every fix while isUpdate is true.
				return location != null
						&& !isUpdate;
			}
		});
	}


	/**
	 * True pauses delivery to subscribers and false resumes it for later fixes; fixes dropped
	 * meanwhile are not sent again.
	 */
	public void setUpdate(boolean update) {
		isUpdate = update;
	}

	public void logShow(String msg) {
		Log.e(TAG, msg);
	}
}
