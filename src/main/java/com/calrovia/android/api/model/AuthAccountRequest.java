/*
 * Mutable holder for an account authorization request: the constructor sets tenant id,
 * subscription id and associated id, while password and business token can only be set through
 * setters. No field is checked or validated.
 */
package com.calrovia.android.api.model;

public class AuthAccountRequest {
	/**
	 * Stays null until setPassword is called, because the constructor does not set it.
	 */
	private String password;
	/**
	 * Stays null until setBusinessToken is called.
	 */
	private String businessToken;
	
	private int tenantId;
	private int subscriptionId;
	private String associatedId;
	
	/**
	 * Takes any values as given, including a null associatedId or zero or negative ids.
	 */
	public AuthAccountRequest(int tenantId, int subscriptionId,String associatedId) {
		super();
		this.tenantId = tenantId;
		this.subscriptionId = subscriptionId;
		this.associatedId = associatedId;
	}

	public String getAssociatedId() {
		return associatedId;
	}

	public String getBusinessToken() {
		return businessToken;
	}

	public String getPassword() {
		return password;
	}

	public int getSubscriptionId() {
		return subscriptionId;
	}

	public int getTenantId() {
		return tenantId;
	}

	public void setAssociatedId(String associatedId) {
		this.associatedId = associatedId;
	}

	public void setBusinessToken(String businessToken) {
		this.businessToken = businessToken;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setSubscriptionId(int subscriptionId) {
		this.subscriptionId = subscriptionId;
	}

	public void setTenantId(int tenantId) {
		this.tenantId = tenantId;
	}
	
	
	
}
