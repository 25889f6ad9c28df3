/*
 * Produces a context whose resources follow a chosen locale. wrap copies the base configuration,
 * sets the locale on the copy, builds a new context from it and wraps the result. The private
 * constructor means instances come only from wrap.
 */
package com.dev.baseClass;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Wraps a base context so that its resources resolve in a chosen locale (used from
 * attachBaseContext, before any resources are read).
 */
public class MyContextWrapper extends ContextWrapper {

    private MyContextWrapper(Context base) {
        super(base);
    }

    /**
     * Returns the context wrapped with a configuration that uses newLocale; a null locale (no
     * language chosen yet) leaves the base configuration as it is.
     */
    public static ContextWrapper wrap(Context context, Locale newLocale) {
        if (newLocale != null) {
            // Copied first so the base context's own configuration is left unchanged.
            Configuration configuration = new Configuration(context.getResources().getConfiguration());
            configuration.setLocale(newLocale);
            context = context.createConfigurationContext(configuration);
        }
        return new MyContextWrapper(context);
    }
}
