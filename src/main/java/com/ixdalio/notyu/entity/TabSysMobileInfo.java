/*
 * Describes a mobile device by SDK level, model, release string, CPU name and CPU ABI, with an id
 * and a time stamp. Two objects are equal when their CPU ABI and model match. Hash sets and list
 * lookups therefore treat such records as one device, even if the id, versions or time stamp
 * differ.
 */
package com.ixdalio.notyu.entity;

/**
 * 移动设备实体类
 */
public class TabSysMobileInfo {

	private String FId;
	/*
	 * 系统版本号
	 */
	private int FVersionSdk;
	/*
	 * 手机型号
	 */
	private String FModel;
	/*
	 * 手机版本
	 */
	private String FVersionRelease;
	/*
	 * CPU名称
	 */
	private String FCpuName;
	/*
	 * CPU架构
	 */
	private String FCpuAbi;
	
	/*
	 * 时间戳
	 */
	private String FTimeStamp;

	public String getFId() {
		return FId;
	}

	public void setFId(String fId) {
		FId = fId;
	}

	public int getFVersionSdk() {
		return FVersionSdk;
	}

	public void setFVersionSdk(int fVersionSdk) {
		FVersionSdk = fVersionSdk;
	}

	public String getFModel() {
		return FModel;
	}

	public void setFModel(String fModel) {
		FModel = fModel;
	}

	public String getFVersionRelease() {
		return FVersionRelease;
	}

	public void setFVersionRelease(String fVersionRelease) {
		FVersionRelease = fVersionRelease;
	}

	public String getFCpuName() {
		return FCpuName;
	}

	public void setFCpuName(String fCpuName) {
		FCpuName = fCpuName;
	}

	public String getFCpuAbi() {
		return FCpuAbi;
	}

	public void setFCpuAbi(String fCpuAbi) {
		FCpuAbi = fCpuAbi;
	}

	public String getFTimeStamp() {
		return FTimeStamp;
	}

	public void setFTimeStamp(String fTimeStamp) {
		FTimeStamp = fTimeStamp;
	}
	
	// 以CPU架构和手机型号判断是否为同一设备
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if(null != o){
			if(this == o){
				result = true;
			}else{
				if(o instanceof TabSysMobileInfo){
					TabSysMobileInfo tabSysMobileInfo = (TabSysMobileInfo)o;
					// Calls equals on this object's own FCpuAbi and FModel, so when comparing with
					// a different object both must be non-null, or NullPointerException is thrown;
					// the other object's values may be null.
					if(FCpuAbi.equals(tabSysMobileInfo.getFCpuAbi()) && FModel.equals(tabSysMobileInfo.getFModel())){
						result = true;
					}
				}
			}
		}
		return result;
	}

	// 与equals保持一致，仅以CPU架构和手机型号计算
	@Override
	public int hashCode() {
		// A null field counts as 0. Example: with FModel null, the result is 31 times the ABI's
		// hash.
		int result = (FCpuAbi == null) ? 0 : FCpuAbi.hashCode();
		result = 31 * result + ((FModel == null) ? 0 : FModel.hashCode());
		return result;
	}
}
