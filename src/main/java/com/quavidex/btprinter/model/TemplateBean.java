/*
 * Holds the page-level settings of one label template: size, canvas scale, paper type, print
 * direction and offsets, background image path, mode, density and the gap between labels. Each is
 * a plain field with a getter and setter. As a Parcelable, writeToParcel flattens the fields in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order. clone gives a field-by-field copy, and toString lists every field for logging.
 */
package com.quavidex.btprinter.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 模板对象
 */
public class TemplateBean implements Parcelable, Cloneable {
    private String name;                    //名称
    private float width;                    //宽
    private float height;                   //高
    private float scale;                    //画布的显示比列
    private int paperType;                  //纸张类型
    private boolean cable;
    private int direction;                  //打印方向
    private float directionLength;          //打印边到指定位置的距离
    private String bitmapUrl;               //背景图路径
    /**
     * Starts as an empty string rather than null, so a bean built with the no-argument constructor
     * prints and parcels an empty time until one is set.
     */
    private String createTime = "";         //模板时间
    private int mode;                       //模式
    private int printerDensity = 0;         //打印浓度
    private float lableDivideSize;           //两标纸之间的距离
    private int printhorizonOffset;         //打印边水平方向偏移

    public TemplateBean() {
    }

    /**
     * Rebuilds a bean from a Parcel. The reads must follow writeToParcel exactly, because Parcel
     * values carry no names and one swapped or missing read shifts every later field.
     */
    protected TemplateBean(Parcel in) {
        name = in.readString();
        width = in.readFloat();
        height = in.readFloat();
        scale = in.readFloat();
        paperType = in.readInt();
        cable = in.readByte() != 0;
        direction = in.readInt();
        directionLength = in.readFloat();
        bitmapUrl = in.readString();
        createTime = in.readString();
        mode = in.readInt();
        printerDensity = in.readInt();
        // printhorizonOffset is read before lableDivideSize, the reverse of their declaration
        // order, because that is the order they are written in.
        printhorizonOffset = in.readInt();
        lableDivideSize = in.readFloat();
    }

    /**
     * Writes the fields in the sequence the Parcel constructor reads them. A new field has to be
     * added at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeFloat(width);
        dest.writeFloat(height);
        dest.writeFloat(scale);
        dest.writeInt(paperType);
        // The flag travels as one byte, 1 for true and 0 for false, and the reader treats any
        // nonzero byte as true.
        dest.writeByte((byte) (cable ? 1 : 0));
        dest.writeInt(direction);
        dest.writeFloat(directionLength);
        dest.writeString(bitmapUrl);
        dest.writeString(createTime);
        dest.writeInt(mode);
        dest.writeInt(printerDensity);
        dest.writeInt(printhorizonOffset);
        dest.writeFloat(lableDivideSize);
    }

    /**
     * Returns 0 because the bean holds only numbers and strings, with no file descriptors to flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this static field to recreate beans: createFromParcel delegates to the Parcel
     * constructor, and newArray makes an empty typed array of the requested size.
     */
    public static final Creator<TemplateBean> CREATOR = new Creator<TemplateBean>() {
        @Override
        public TemplateBean createFromParcel(Parcel in) {
            return new TemplateBean(in);
        }

        @Override
        public TemplateBean[] newArray(int size) {
            return new TemplateBean[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getPaperType() {
        return paperType;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public boolean isCable() {
        return cable;
    }

    public void setCable(boolean cable) {
        this.cable = cable;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public float getDirectionLength() {
        return directionLength;
    }

    public void setDirectionLength(float directionLength) {
        this.directionLength = directionLength;
    }

    public String getBitmapUrl() {
        return bitmapUrl;
    }

    public void setBitmapUrl(String bitmapUrl) {
        this.bitmapUrl = bitmapUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getPrinterDensity() {
        return printerDensity;
    }

    public void setPrinterDensity(int printerDensity) {
        this.printerDensity = printerDensity;
    }

    public int getPrinthorizonOffset() {
        return printhorizonOffset;
    }

    public void setPrinthorizonOffset(int printhorizonOffset) {
        this.printhorizonOffset = printhorizonOffset;
    }

    public float getLableDivideSize() {
        return lableDivideSize;
    }

    public void setLableDivideSize(float lableDivideSize) {
        this.lableDivideSize = lableDivideSize;
    }

    @Override
    public String toString() {
        return "TemplateBean{" + "name='" + name + '\'' + ", width=" + width + ", height=" + height + ", scale=" + scale + ", paperType=" + paperType + ", cable=" + cable + ", direction=" + direction + ", directionLength=" + directionLength + ", bitmapUrl='" + bitmapUrl + '\'' + ", createTime='" + createTime + '\'' + ", mode=" + mode + ", printerDensity=" + printerDensity + ", printhorizonOffset=" + printhorizonOffset + ", lableDivideSize=" + lableDivideSize + '}';
    }

    /**
     * Copies through Object.clone, so every field is copied as is. All fields are primitives or
     * immutable Strings, so the copy can be changed without touching the source. The result is an
     * Object and must be cast to TemplateBean.
     */
    @Override
    public Object clone() {
        TemplateBean templateBean = null;
        try {
            templateBean = (TemplateBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return templateBean;
    }
}
