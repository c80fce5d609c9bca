package com.ralnetor.powerhouse.pojoclass;

/**
 * End date of a ride with the row id of its ibp_ride row.
 */
public class IBPDate {

    String endDate;
    int rowId;

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }
}
