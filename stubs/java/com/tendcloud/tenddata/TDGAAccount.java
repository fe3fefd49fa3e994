// Stand-in for TalkingData's account: each call writes one log line (tag TalkingData).
package com.tendcloud.tenddata;

public class TDGAAccount {

	public enum AccountType {
		ANONYMOUS
	}

	public static TDGAAccount setAccount(String accountId) {
		TalkingDataGA.log("TDGAAccount.setAccount(" + accountId + ")");
		return new TDGAAccount();
	}

	public void setAccountType(AccountType type) {
		TalkingDataGA.log("TDGAAccount.setAccountType(" + type + ")");
	}
}
