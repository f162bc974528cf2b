/*
 * Holds a province list in which each province carries its own city list. Both levels implement
 * AddressSelectorView.AddressItem, so the selector widget can show either level through
 * getCityName. Provinces and cities are plain serializable beans filled through setters.
 */
package com.aldalor.netauction.core.model;

import com.aldalor.netauction.core.widget.AddressSelectorView;

import java.io.Serializable;
import java.util.List;

public class LogisticsCity implements Serializable {
    /**
     * Null until setProvinceList is called.
     */
    private List<ProvinceListBean> provinceList;

    public static class ProvinceListBean implements Serializable, AddressSelectorView.AddressItem {
        private int id;
        private String name;
        private List<CityListBean> cityList;

        /**
         * City entries keep pid to point at their province's id, but nothing checks that it
         * matches the enclosing province.
         */
        public static class CityListBean implements Serializable, AddressSelectorView.AddressItem {
            private int id;
            private int pid;
            private String name;
            private String cityName;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getPid() {
                return pid;
            }

            public void setPid(int pid) {
                this.pid = pid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * For example, a city whose name is A and whose cityName is unset shows A. After
             * setCityName(B) is called, it shows B.
             */
            @Override
            public String getCityName() {
                // 未单独下发cityName时以name显示（如省下无市时用省补出的那一项）
                return cityName != null ? cityName : name;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns name, so a province and a city can both feed the selector. There is no separate
         * cityName field at this level.
         */
        @Override
        public String getCityName() {
            return name;
        }

        /**
         * Null until set, so a province with no list at all is a separate case from one with an
         * empty list.
         */
        public List<CityListBean> getCityList() {
            return cityList;
        }

        public void setCityList(List<CityListBean> cityList) {
            this.cityList = cityList;
        }
    }

    public List<ProvinceListBean> getProvinceList() {
        return provinceList;
    }

    public void setProvinceList(List<ProvinceListBean> provinceList) {
        this.provinceList = provinceList;
    }
}
