/*
 * Stand-in for TalkingData's account (see TalkingDataGA).
 */
package com.tendcloud.tenddata;

import android.util.Log;

/**
 * Account settings here are only logged, never sent to TalkingData.
 */
public class TDGAAccount {
    public enum AccountType {ANONYMOUS}

    private final String accountId;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        Log.i(TalkingDataGA.TAG, "account " + accountId);
        return new TDGAAccount(accountId);
    }

    public void setAccountType(AccountType type) {
        Log.i(TalkingDataGA.TAG, "account " + accountId + " type " + type);
    }

    public void setGameServer(String server) {
        Log.i(TalkingDataGA.TAG, "account " + accountId + " server " + server);
    }
}
