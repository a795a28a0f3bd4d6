/*
 * Mutable holder for one brand logo entry: a name, a count, a short spelling and a selection flag.
 * The constructor sets all four, only the setters change them later, and the class has no logic of
 * its own.
 */
package com.quavidex.btprinter.model;

/**
 * 品牌标志对象
 */

public class LogoSignData {

    private String name;
    private int num;
    private String spellForShort;
    private boolean isChildSelect; //是否选中

    public LogoSignData(String name, int num, String spellForShort, boolean isChildSelect) {
        this.name = name;
        this.num = num;
        this.spellForShort = spellForShort;
        this.isChildSelect = isChildSelect;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getSpellForShort() {
        return spellForShort;
    }

    public void setSpellForShort(String spellForShort) {
        this.spellForShort = spellForShort;
    }

    public boolean getIsChildSelect() {
        return isChildSelect;
    }

    /**
     * Changes the selection state in place, so anything holding this same instance sees the new
     * value.
     */
    public void setIsChildSelect(boolean isChildSelect) {
        this.isChildSelect = isChildSelect;
    }

}
