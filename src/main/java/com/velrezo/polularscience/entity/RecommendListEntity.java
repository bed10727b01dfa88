package com.velrezo.polularscience.entity;

import com.velrezo.common.entity.BaseEntity;

import java.util.List;

/**
 * One page of recommended articles.
 */
public class RecommendListEntity extends BaseEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String author;
        /**
         * The author's picture.
         */
        private String headphoto;
        /**
         * The article's pictures.
         */
        private List<String> layout;
        /**
         * How often the article was read.
         */
        private int subscription;
        /**
         * 0: one picture, otherwise up to three.
         */
        private int artType;
        /**
         * The article's page.
         */
        private String h5Url;

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getHeadphoto() {
            return headphoto;
        }

        public List<String> getLayout() {
            return layout;
        }

        public int getSubscription() {
            return subscription;
        }

        public int getArtType() {
            return artType;
        }

        public String getH5Url() {
            return h5Url;
        }
    }
}
