/*
 * A plain value object for one food item: category id, shelf life, number of persons and a
 * position index. Values are set through the constructor and changed through setters, and the
 * class carries no JSON annotations.
 */
package com.ixladex.model;

public class FoodItemData {
    private String categoryid, shelfLife, numberOfPersons;
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Position comes first in the argument list although it is declared last. The three strings
     * must follow in the order category id, shelf life, persons.
     */
    public FoodItemData(int position, String categoryid, String shelfLife, String numberOfPersons) {
        this.categoryid = categoryid;
        this.shelfLife = shelfLife;
        this.position = position;
        this.numberOfPersons = numberOfPersons;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public String getShelfLife() {
        return shelfLife;
    }

    public void setShelfLife(String shelfLife) {
        this.shelfLife = shelfLife;
    }

    public String getNumberOfPersons() {
        return numberOfPersons;
    }

    public void setNumberOfPersons(String numberOfPersons) {
        this.numberOfPersons = numberOfPersons;
    }
}
