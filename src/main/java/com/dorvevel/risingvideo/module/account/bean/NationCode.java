/*
 * Holds one country entry: an id, English and Chinese names, a phone code, and an index used as a
 * letter header. NationCodeListPresenter overwrites index while filtering. NationCodeAdapter reads
 * it to decide whether a row shows a header.
 */
package com.dorvevel.risingvideo.module.account.bean;

import com.dorvevel.risingvideo.db.BaseBean;

public class NationCode extends BaseBean {
    private int nationid;
    private String enname;
    private String cnname;
    private String phonecode;
    /**
     * Null or empty means the row shows no header.
     */
    private String index;

    public int getNationid() {
        return nationid;
    }

    public void setNationid(int nationid) {
        this.nationid = nationid;
    }

    public String getEnname() {
        return enname;
    }

    public void setEnname(String enname) {
        this.enname = enname;
    }

    public String getCnname() {
        return cnname;
    }

    public void setCnname(String cnname) {
        this.cnname = cnname;
    }

    public String getPhonecode() {
        return phonecode;
    }

    public void setPhonecode(String phonecode) {
        this.phonecode = phonecode;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("NationCode{");
        sb.append("nationid=").append(nationid);
        sb.append(", enname='").append(enname).append('\'');
        sb.append(", cnname='").append(cnname).append('\'');
        sb.append(", phonecode='").append(phonecode).append('\'');
        sb.append(", index='").append(index).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
