/*
 * Holds home page module settings: a list of other module names as Strings, a list of
 * ChannelModule and one MagazineModule. It is not Serializable and copies nothing. Each setter
 * keeps the caller's reference, and each getter returns that reference, or null if it was never
 * set.
 */
package com.ixdalio.notyu.entity;

import java.util.List;

/**
 * 首页模块权限实体
 */
public class TabChannelSysModuleEntity {
	
	/**
	 * 其它频道集合
	 */
	private List<String> otherModulesList;
	/**
	 * 频道模块
	 */
	private List<ChannelModule> sysChannelModules;
	/**
	 * 杂志模块
	 */
	private MagazineModule magazineModule;
	/**
	 * otherModulesList属性的get方法
	 */
	public List<String> getOtherModulesList() {
		return otherModulesList;
	}
	/**
	 * otherModulesList属性的set方法
	 */
	public void setOtherModulesList(List<String> otherModules) {
		this.otherModulesList = otherModules;
	}
	/**
	 * sysChannelModules属性的get方法
	 */
	public List<ChannelModule> getSysChannelModules() {
		return sysChannelModules;
	}
	/**
	 * sysChannelModules属性的set方法
	 */
	public void setSysChannelModules(List<ChannelModule> sysChannelModules) {
		this.sysChannelModules = sysChannelModules;
	}
	/**
	 * magazineModule属性的get方法
	 */
	public MagazineModule getMagazineModule() {
		return magazineModule;
	}
	/**
	 * magazineModule属性的set方法
	 */
	public void setMagazineModule(MagazineModule magazineModule) {
		this.magazineModule = magazineModule;
	}

}
