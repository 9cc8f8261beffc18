// Stand-in for Baidu's face SDK (not served): the detection settings the app sets.
package com.baidu.idl.face.platform;

import java.util.ArrayList;
import java.util.List;

public class FaceConfig {
    private float blurnessValue;
    private int minFaceSize;
    private float notFaceValue;
    private float brightnessValue;
    private float occlusionValue;
    private int headPitchValue;
    private int headYawValue;
    private float eyeClosedValue;
    private int cacheImageNum;
    private boolean openMask;
    private float maskValue;
    private List<LivenessTypeEnum> livenessTypeList = new ArrayList<>();
    private boolean livenessRandom;
    private boolean sound;
    private float scale = 1f;
    private int cropHeight;
    private float enlargeRatio;
    private int secType;

    public float getBlurnessValue() { return blurnessValue; }
    public void setBlurnessValue(float value) { blurnessValue = value; }
    public int getMinFaceSize() { return minFaceSize; }
    public void setMinFaceSize(int value) { minFaceSize = value; }
    public float getNotFaceValue() { return notFaceValue; }
    public void setNotFaceValue(float value) { notFaceValue = value; }
    public float getBrightnessValue() { return brightnessValue; }
    public void setBrightnessValue(float value) { brightnessValue = value; }
    public float getOcclusionValue() { return occlusionValue; }
    public void setOcclusionValue(float value) { occlusionValue = value; }
    public int getHeadPitchValue() { return headPitchValue; }
    public void setHeadPitchValue(int value) { headPitchValue = value; }
    public int getHeadYawValue() { return headYawValue; }
    public void setHeadYawValue(int value) { headYawValue = value; }
    public float getEyeClosedValue() { return eyeClosedValue; }
    public void setEyeClosedValue(float value) { eyeClosedValue = value; }
    public void setCacheImageNum(int value) { cacheImageNum = value; }
    public boolean isOpenMask() { return openMask; }
    public void setOpenMask(boolean value) { openMask = value; }
    public float getMaskValue() { return maskValue; }
    public void setMaskValue(float value) { maskValue = value; }
    public List<LivenessTypeEnum> getLivenessTypeList() { return livenessTypeList; }
    public void setLivenessTypeList(List<LivenessTypeEnum> list) { livenessTypeList = list; }
    public void setLivenessRandom(boolean value) { livenessRandom = value; }
    public boolean isSound() { return sound; }
    public void setSound(boolean value) { sound = value; }
    public float getScale() { return scale; }
    public void setScale(float value) { scale = value; }
    public void setCropHeight(int value) { cropHeight = value; }
    public float getEnlargeRatio() { return enlargeRatio; }
    public void setEnlargeRatio(float value) { enlargeRatio = value; }
    public void setSecType(int value) { secType = value; }
}
