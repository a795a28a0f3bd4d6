/*
 * Abstract listener whose subclasses must handle each text-formatting control. These are font
 * choice, size up and down, bold, underline, italic and strikethrough, left, center and right
 * alignment, and paragraph indent. Three more actions are declared without descriptions. It
 * extends BaseActionListener, so implementers also take on whatever that class requires.
 */
package com.quavidex.btprinter.listener;

public abstract class TextListener extends BaseActionListener {

    /**
     * 字体下拉
     */
    public abstract void TextFontListener();

    /**
     * 字号放大
     */
    public abstract void TextIncreaseLinstener();

    /**
     * 字号缩小
     */
    public abstract void TextReductionLinstener();

    /**
     * 字体加粗
     */
    public abstract void TextBoldLinstener();

    /**
     * 下划线
     */
    public abstract void TextUnderlineLinstener();

    /**
     * 倾斜
     */
    public abstract void TextItalicLinstener();

    /**
     * 删除线
     */
    public abstract void TextStrikethroughLinstener();

    /**
     * 左对齐
     */
    public abstract void TextLeftLinstener();

    /**
     * 居中对齐
     */
    public abstract void TextMidLinstener();

    /**
     * 右对齐
     */
    public abstract void TextRightLinstener();

    /**
     * 段落缩进
     */
    public abstract void ParticipateLinstener();

    public abstract void RightLinstener();

    public abstract void WidthLinstener();


    public abstract void onLeftLinstener();


}
