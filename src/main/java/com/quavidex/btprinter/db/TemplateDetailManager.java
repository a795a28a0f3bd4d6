/*
 * Routes template detail inserts, deletes and queries to TemplateDetailHistoryManager when mode is
 * 1 and to TemplateDetailCreateManager for any other mode, passing the other arguments through
 * unchanged.
 */
package com.quavidex.btprinter.db;

import com.quavidex.btprinter.model.TemplateDetailBean;

import java.util.List;

public class TemplateDetailManager {

    private static final String TAG = TemplateDetailManager.class.getSimpleName();


    // mode 1 is the history table, anything else the create table
    public static void insertTemplateDetail(int mode, TemplateDetailBean templateDetailBean) {

        if (mode == 1) {
            TemplateDetailHistoryManager.insertTemplateDetail(templateDetailBean);
        } else {
            TemplateDetailCreateManager.insertTemplateDetail(templateDetailBean);
        }
    }


    //if exist in database then delete
    public static void deleteTemplateDetail(int mode, String name) {
        // For mode 1 this removes every history row with this name, whatever its identity.
        if (mode == 1) {
            TemplateDetailHistoryManager.deleteTemplateDetail(name);
        } else {
            TemplateDetailCreateManager.deleteTemplateDetail(name);
        }
    }


    public static List<TemplateDetailBean> queryTemplateDetail(int mode, String name) {
        // Both branches overwrite this null, so the result is whatever the chosen manager returns.
        List<TemplateDetailBean> templateDetailBeans = null;
        if (mode == 1) {
            templateDetailBeans = TemplateDetailHistoryManager.queryTemplateDetail(name);
        } else {
            templateDetailBeans = TemplateDetailCreateManager.queryTemplateDetail(name);
        }
        return templateDetailBeans;
    }


}
