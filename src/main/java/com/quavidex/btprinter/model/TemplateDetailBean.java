/*
 * Describes one block placed on a label template as one flat set of settings with a getter and
 * setter for each, covering text style, code settings, picture options, date and time formats,
 * line drawing, radius and a resource id. Every block carries all of these fields whatever its
 * chosedType, and the class does not check which ones fit the type. Position and size are held
 * twice: as millimetre values for the editing canvas and as separate print coordinates, and
 * nothing here keeps the two in step. The two string methods print the settings, one of them
 * without the identity.
 */
package com.quavidex.btprinter.model;

/**
 * 模板里各个数据对象
 */
public class TemplateDetailBean {
    private String name;          //编辑界面显示的名称
    /**
     * Defaults to 0 until set, so blocks created without a call to setIdentity all share that
     * value.
     */
    private int identity = 0;     //编辑界面及打印时各个数据唯一辩识

    //块数据共有设置
    private int chosedType;         //块数据基本类型
    private boolean showLocked = false;     //是否锁定
    private String contentString;   //所显示或打印的内容
    private int barcodeFormat;      //条形码的格式  --条形码
    /**
     * mmLeft, mmTop, mmWidth and mmHeight are in millimetres, measured from the canvas's left and
     * top edges. They start at 0, so a fresh block sits at the corner with no size.
     */
    private float mmLeft;           //左侧距离  --编辑区内数据block块距离画布左边的毫米
    private float mmTop;            //上侧距离  --编辑区内数据block块距离画布上边的毫米
    private float mmWidth;          //块所占毫米宽度   --编辑区域内的毫米宽度
    private float mmHeight;         //块所占毫米高度   --编辑区域内的毫米高度
    private String uri;             //数据块的图片uri路径资源
    /**
     * Stored as given. Nothing here limits the angle to a range, so callers decide whether values
     * such as 450 or negative angles are allowed.
     */
    private float rotation;         //数据块的旋转角度
    /**
     * printLeft and printTop are independent of mmLeft and mmTop. Setting one pair leaves the
     * other unchanged, so code that moves a block must update both pairs if both are used.
     */
    private float printLeft;        //打印时数据块的x坐标
    private float printTop;         //打印时数据块的y坐标
    private float barcodeMinWidth;  //条形码模块的barcodeWidth
    private int qr_unit_width;      //QR码单元宽度

    //文本块共有设置
    private boolean isShowContent = true;  //TEXT 是否显示内容
    private int textLayout;         //TEXT 文本显示布局
    /**
     * Held as text rather than a number, with 9.0 as the default, so code that needs the size has
     * to parse it.
     */
    private String fontSize = "9.0";        //TEXT 文本字体大小
    private int layoutAlign;        //TEXT 文本的排列对齐方式
    private boolean blod = false;           //TEXT 文本是否加粗
    private boolean italic = false;         //TEXT 文本是否倾斜
    private boolean underline = false;      //TEXT 文本是否显示下划线
    private boolean strikethru = false;     //TEXT 文本是否显示删除线
    /**
     * Both spacings start at 0.0, so a new text block has no extra line or letter spacing until
     * one is set.
     */
    private float textLineSpacing = 0.0F;  //TEXT 文本行间距
    private float textLetterSpacing = 0.0F;//TEXT 文本字间距
    /**
     * textLineCount and textLineCountContent are set independently, and nothing here checks that
     * the count matches the lines in the content.
     */
    private int textLineCount;      // 字体的行数
    private String textLineCountContent;      // 字体多行的内容
    //码的设置
    private int errorLevel;         //QR或条形码的容错等级
    /**
     * Like errorLevel above, this is an int that defaults to 0, and the class places no bounds on
     * either value.
     */
    private int white;              //码区域的边框白色区域

    //图块设置
    private int picType = 0;            //图片类型
    private boolean picScale = false;       //图片是否缩放

    /**
     * dateFormat and timeFormat start as null because they have no initializer, and dateOffset
     * starts at 0. String concatenation in toString prints a null format as the word null.
     */
    private String dateFormat;         //日期格式
    private String timeFormat;         //时间格式
    private int dateOffset;           //时间日期偏移

    /**
     * Defaults to true, while lineWidth and radius start at 0.
     */
    private boolean isSoildLine = true;    //是不是实线
    private float lineWidth;       //线的宽度
    private int drawType = 0;           //绘制类型
    private boolean paintStyle = false;     //画笔样式

    private float radius;           //半径
    private int resId;              //资源ID

    /**
     * Leaves every field at its declared default. All values are filled in afterwards through the
     * setters.
     */
    public TemplateDetailBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getChosedType() {
        return chosedType;
    }

    public void setChosedType(int chosedType) {
        this.chosedType = chosedType;
    }

    public boolean isShowLocked() {
        return showLocked;
    }

    public void setShowLocked(boolean showLocked) {
        this.showLocked = showLocked;
    }

    public String getContentString() {
        return contentString;
    }

    public void setContentString(String contentString) {
        this.contentString = contentString;
    }

    public int getBarcodeFormat() {
        return barcodeFormat;
    }

    public void setBarcodeFormat(int barcodeFormat) {
        this.barcodeFormat = barcodeFormat;
    }

    public boolean isShowContent() {
        return isShowContent;
    }

    /**
     * Writes isShowContent. The parameter drops the is prefix, so the field is assigned without
     * this.
     */
    public void setShowContent(boolean showContent) {
        isShowContent = showContent;
    }

    public int getTextLayout() {
        return textLayout;
    }

    public void setTextLayout(int textLayout) {
        this.textLayout = textLayout;
    }

    public String getFontSize() {
        return fontSize;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public int getLayoutAlign() {
        return layoutAlign;
    }

    public void setLayoutAlign(int layoutAlign) {
        this.layoutAlign = layoutAlign;
    }

    public boolean isBlod() {
        return blod;
    }

    public void setBlod(boolean blod) {
        this.blod = blod;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public boolean isUnderline() {
        return underline;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public boolean isStrikethru() {
        return strikethru;
    }

    public void setStrikethru(boolean strikethru) {
        this.strikethru = strikethru;
    }

    public float getTextLineSpacing() {
        return textLineSpacing;
    }

    public void setTextLineSpacing(float textLineSpacing) {
        this.textLineSpacing = textLineSpacing;
    }

    public float getTextLetterSpacing() {
        return textLetterSpacing;
    }

    public void setTextLetterSpacing(float textLetterSpacing) {
        this.textLetterSpacing = textLetterSpacing;
    }

    public int getErrorLevel() {
        return errorLevel;
    }

    public void setErrorLevel(int errorLevel) {
        this.errorLevel = errorLevel;
    }

    public int getWhite() {
        return white;
    }

    public void setWhite(int white) {
        this.white = white;
    }

    public int getPicType() {
        return picType;
    }

    public void setPicType(int picType) {
        this.picType = picType;
    }

    public boolean isPicScale() {
        return picScale;
    }

    public void setPicScale(boolean picScale) {
        this.picScale = picScale;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    public int getDateOffset() {
        return dateOffset;
    }

    public void setDateOffset(int dateOffset) {
        this.dateOffset = dateOffset;
    }

    public boolean isSoildLine() {
        return isSoildLine;
    }

    public void setSoildLine(boolean soildLine) {
        isSoildLine = soildLine;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public int getDrawType() {
        return drawType;
    }

    public void setDrawType(int drawType) {
        this.drawType = drawType;
    }

    public boolean isPaintStyle() {
        return paintStyle;
    }

    public void setPaintStyle(boolean paintStyle) {
        this.paintStyle = paintStyle;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    /**
     * The millimetre getters and setters store values as given, with no check that a block stays
     * inside the canvas or that its width and height are positive.
     */
    public float getMmLeft() {
        return mmLeft;
    }

    public void setMmLeft(float mmLeft) {
        this.mmLeft = mmLeft;
    }

    public float getMmTop() {
        return mmTop;
    }

    public void setMmTop(float mmTop) {
        this.mmTop = mmTop;
    }

    public float getMmWidth() {
        return mmWidth;
    }

    public void setMmWidth(float mmWidth) {
        this.mmWidth = mmWidth;
    }

    public float getMmHeight() {
        return mmHeight;
    }

    public void setMmHeight(float mmHeight) {
        this.mmHeight = mmHeight;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getPrintLeft() {
        return printLeft;
    }

    public void setPrintLeft(float printLeft) {
        this.printLeft = printLeft;
    }

    public float getPrintTop() {
        return printTop;
    }

    public void setPrintTop(float printTop) {
        this.printTop = printTop;
    }

    public float getBarcodeMinWidth() {
        return barcodeMinWidth;
    }

    /**
     * A float, while qr_unit_width is an int. The two are separate fields, and neither is derived
     * from the other.
     */
    public void setBarcodeMinWidth(float barcodeMinWidth) {
        this.barcodeMinWidth = barcodeMinWidth;
    }

    public int getTextLineCount() {
        return textLineCount;
    }

    public void setTextLineCount(int textLineCount) {
        this.textLineCount = textLineCount;
    }

    public String getTextLineCountContent() {
        return textLineCountContent;
    }

    public void setTextLineCountContent(String textLineCountContent) {
        this.textLineCountContent = textLineCountContent;
    }

    public int getQr_unit_width() {
        return qr_unit_width;
    }

    public void setQr_unit_width(int qr_unit_width) {
        this.qr_unit_width = qr_unit_width;
    }

    /**
     * Lists every field, including identity, the text-line fields and qr_unit_width, with most
     * string values wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "TemplateDetailBean{" + "name='" + name + '\'' + ", identity=" + identity + ", chosedType=" + chosedType + ", showLocked=" + showLocked + ", contentString='" + contentString + '\'' + ", barcodeFormat=" + barcodeFormat + ", isShowContent=" + isShowContent + ", textLayout=" + textLayout + ", fontSize='" + fontSize + '\'' + ", layoutAlign=" + layoutAlign + ", blod=" + blod + ", italic=" + italic + ", underline=" + underline + ", strikethru=" + strikethru + ", textLineSpacing=" + textLineSpacing + ", textLetterSpacing=" + textLetterSpacing + ", errorLevel=" + errorLevel + ", white=" + white + ", picType=" + picType + ", picScale=" + picScale + ", dateFormat='" + dateFormat + '\'' + ", timeFormat='" + timeFormat + '\'' + ", dateOffset=" + dateOffset + ", isSoildLine=" + isSoildLine + ", lineWidth=" + lineWidth + ", drawType=" + drawType + ", paintStyle=" + paintStyle + ", radius=" + radius + ", resId=" + resId + ", mmLeft=" + mmLeft + ", mmTop=" + mmTop + ", mmWidth=" + mmWidth + ", mmHeight=" + mmHeight + ", uri='" + uri + '\'' + ", rotation=" + rotation + ", printLeft=" + printLeft + ", printTop=" + printTop + ", barcodeMinWidth=" + barcodeMinWidth + ", textLineCount=" + textLineCount + ", textLineCountContent='" +
                textLineCountContent + '\'' + ", qr_unit_width='" + qr_unit_width + '}';
    }

    /**
     * Builds the same kind of text as toString but leaves out identity, textLineCount,
     * textLineCountContent and qr_unit_width. Two blocks that differ only in those fields
     * therefore give equal strings. For example, blocks with identity 3 and identity 7 and
     * everything else equal produce identical output here.
     */
    public String toStringNoIdentity() {
        return "TemplateDetailBean{" + "name='" + name + '\'' + ", chosedType=" + chosedType + ", showLocked=" + showLocked + ", contentString='" + contentString + '\'' + ", barcodeFormat=" + barcodeFormat + ", isShowContent=" + isShowContent + ", textLayout=" + textLayout + ", fontSize='" + fontSize + '\'' + ", layoutAlign=" + layoutAlign + ", blod=" + blod + ", italic=" + italic + ", underline=" + underline + ", strikethru=" + strikethru + ", textLineSpacing=" + textLineSpacing + ", textLetterSpacing=" + textLetterSpacing + ", errorLevel=" + errorLevel + ", white=" + white + ", picType=" + picType + ", picScale=" + picScale + ", dateFormat='" + dateFormat + '\'' + ", timeFormat='" + timeFormat + '\'' + ", dateOffset=" + dateOffset + ", isSoildLine=" + isSoildLine + ", lineWidth=" + lineWidth + ", drawType=" + drawType + ", paintStyle=" + paintStyle + ", radius=" + radius + ", resId=" + resId + ", mmLeft=" + mmLeft + ", mmTop=" + mmTop + ", mmWidth=" + mmWidth + ", mmHeight=" + mmHeight + ", uri='" + uri + '\'' + ", rotation=" + rotation + ", printLeft=" + printLeft + ", printTop=" + printTop + ", barcodeMinWidth=" + barcodeMinWidth + '}';
    }
}
