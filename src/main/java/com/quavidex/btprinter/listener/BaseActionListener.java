package com.quavidex.btprinter.listener;

/**
 * Actions shared by every toolbar listener; TextListener adds the text formatting ones.
 */
public abstract class BaseActionListener {

    public abstract void onLeftLinstener();

    public abstract void RightLinstener();

    public abstract void WidthLinstener();
}
