/*
 * Holds one scale user's profile and turns it into the packet the scale takes. Callers fill the
 * fields through setters, then getBytes hands the whole object to CommandBuilder, which reads it
 * at that moment. Sex starts as MALE and unit as null; every other field starts at zero, false or
 * null until it is set.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.SexType;
import com.calrovia.ble.bean.constant.UnitType;
import com.calrovia.ble.protocol.CommandBuilder;

/**
 * Profile of a scale user, written to the scale before it measures body composition. Height in metres, weights in kg.
 */
public class WeightUserInfo {
	private String macAddress;
	private String deviceId;
	private int productUserNumber;
	/**
	 * A profile built without setSex reports MALE, never null, unless setSex(null) is called.
	 */
	private SexType sex = SexType.MALE;
	private int age;
	private float height;
	private float weight;
	private float goalWeight;
	private UnitType unit;
	private boolean athlete;
	private int athleteActivityLevel;

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public int getProductUserNumber() {
		return productUserNumber;
	}

	public void setProductUserNumber(int productUserNumber) {
		this.productUserNumber = productUserNumber;
	}

	public SexType getSex() {
		return sex;
	}

	public void setSex(SexType sex) {
		this.sex = sex;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public float getGoalWeight() {
		return goalWeight;
	}

	public void setGoalWeight(float goalWeight) {
		this.goalWeight = goalWeight;
	}

	public UnitType getUnit() {
		return unit;
	}

	public void setUnit(UnitType unit) {
		this.unit = unit;
	}

	public boolean isAthlete() {
		return athlete;
	}

	public void setAthlete(boolean athlete) {
		this.athlete = athlete;
	}

	public int getAthleteActivityLevel() {
		return athleteActivityLevel;
	}

	public void setAthleteActivityLevel(int athleteActivityLevel) {
		this.athleteActivityLevel = athleteActivityLevel;
	}

	/**
	 * Kotlin screens use this as the property athlete; Java reads isAthlete.
	 */
	public boolean getAthlete() {
		// Reads the same field as isAthlete, so both accessors always agree.
		return athlete;
	}

	/**
	 * The user info packet written to the scale.
	 */
	public byte[] getBytes() {
		// The packet is built from the fields as they stand at this call, so every field the scale
		// needs must be set first.
		return CommandBuilder.buildWeightUserInfoPacket(this);
	}

	@Override
	public String toString() {
		// Address, device ID, goal weight and unit are left out of this text.
		return "WeightUserInfo [productUserNumber=" + productUserNumber + ", sex=" + sex + ", age=" + age + ", height=" + height
				+ ", weight=" + weight + ", athlete=" + athlete + ", athleteActivityLevel=" + athleteActivityLevel + "]";
	}
}
