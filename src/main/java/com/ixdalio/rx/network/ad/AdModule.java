/*
 * Gson model for an ad response: the JSON "list" array maps onto adEntities, which stays null when
 * that key is absent.
 */
package com.ixdalio.rx.network.ad;

import com.ixdalio.rx.network.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

class AdModule extends BaseModel {

  @SerializedName("list")
  private List<AdEntity> adEntities;

  public void setAdEntities(List<AdEntity> adEntities) {
    this.adEntities = adEntities;
  }

  public List<AdEntity> getAdEntities() {
    return adEntities;
  }
}
