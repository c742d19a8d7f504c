package com.zenbefen.android.factory.bean;

/**
 * A cached answer kept in a table of its own, apart from {@link DBListBean}.
 */
public class DBDetailBean extends DBListBean {
}
