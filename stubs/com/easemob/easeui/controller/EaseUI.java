// Stand-in for Easemob EaseUI (com.easemob.easeui): not served by Maven Central; no Easemob server can be reached.
package com.easemob.easeui.controller;

import com.easemob.easeui.model.EaseNotifier;

public class EaseUI {

    private static EaseUI instance;

    private final EaseNotifier notifier = new EaseNotifier();

    private EaseUI() {
    }

    public static synchronized EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }
}
