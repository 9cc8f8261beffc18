package com.ixdalio.rx.network.corner;

import com.ixdalio.rx.network.BaseModel;

import java.util.List;

/**
 * The circles ("corners") a topic can be posted or shared to.
 */
public class CornerModuleModel extends BaseModel {

    private List<CornerModule> list;

    public List<CornerModule> getList() {
        return list;
    }

    public static class CornerModule {
        private String id;
        private String title;
        private String image_url;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImage_url() {
            return image_url;
        }
    }
}
