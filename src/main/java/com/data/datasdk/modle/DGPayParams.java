/*
 * Plain holder of one order's fields. ChargeManager.beginPay turns each field into a string
 * parameter with String.valueOf, so an unset String field is sent as the text "null" and unset
 * numbers as 0 and 0.0.
 */
package com.data.datasdk.modle;

/**
 * One order as the game hands it to DGGameSdk.pay.
 */
public class DGPayParams {
    private String ext;
    private String cp_order_id;
    /**
     * Quantity of the product, sent as count alongside unitprice.
     */
    private int count;
    /**
     * Price of one unit as a double. String.valueOf gives, for example, "6.0" for 6, and that text
     * is what gets signed and sent.
     */
    private double unitprice;
    private String pname;
    private String pid;
    private String roleid;
    private String zonename;
    private String zoneid;

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getCp_order_id() {
        return cp_order_id;
    }

    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getUnitprice() {
        return unitprice;
    }

    public void setUnitprice(double unitprice) {
        this.unitprice = unitprice;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getZonename() {
        return zonename;
    }

    public void setZonename(String zonename) {
        this.zonename = zonename;
    }

    public String getZoneid() {
        return zoneid;
    }

    public void setZoneid(String zoneid) {
        this.zoneid = zoneid;
    }
}
