package com.zensara.baselib.bean;

import java.util.List;

/**
 * The products offered when the user leaves an apply page.
 */
public class BackProductBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One offered product. linkUrl is filled in by the app once the apply request returns it.
     */
    public static class ListBean {
        private int id;
        private String imgUrl;
        private String title;
        private String linkUrl;

        public int getId() {
            return id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }
    }
}
