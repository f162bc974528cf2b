/*
 * Organizes video entries two ways: a flat list named first, and a list of named parts that each
 * hold their own DectVideoItem list. Both outer lists are public fields without accessors. The
 * nested types keep private fields behind getters and setters.
 */
package com.aldalor.netauction.core.model;

import java.io.Serializable;
import java.util.List;

public class DetectionVideos implements Serializable {
    /**
     * Public and unset by default, so readers must handle null for both lists.
     */
    public List<DectVideoItem> first;
    public List<PartDectVideo> all;

    public static class DectVideoItem implements Serializable {
        private String name;
        private String url;
        private String thumbnail;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }
    }

    /**
     * Groups videos under a part name. The same DectVideoItem may appear both here and in first,
     * as nothing prevents sharing.
     */
    public static class PartDectVideo implements Serializable {
        private String name;
        private List<DectVideoItem> videos;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<DectVideoItem> getVideos() {
            return videos;
        }

        public void setVideos(List<DectVideoItem> videos) {
            this.videos = videos;
        }
    }
}
