/*
 * Holds an account's id, owner id, name and account string. Only name and account can be read
 * back.
 */
package com.dm.mijia.model;

/**
 * A withdrawal (Alipay) account of an owner.
 */
public class CashAccount {
    private String id;
    private String user_id;
    private String name;
    /**
     * The string is stored as set, with no format check.
     */
    private String account;

    public void setId(String id) {
        this.id = id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
