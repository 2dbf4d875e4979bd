/*
 * Models one menu dish: its identity, name and desc, several price figures, its section, two
 * settings values, and the option groups it offers. Every amount is text, so price, discountPrice,
 * baseprice and taxPrice need parsing before any arithmetic. It is Serializable, and the whole
 * tree beneath it (DishOptions, then DishSubOptions) is Serializable too, so one dish with all its
 * choices can be written out as a unit.
 */
package com.tordelio.eatmubarak.models.order;

import java.io.Serializable;
import java.util.ArrayList;

public class Dishes implements Serializable {
    public String id;

    public String name;

    public String desc;

    /**
     * price, discountPrice and baseprice are separate values, and nothing here relates them or
     * picks one, so that choice lies with whoever reads the dish.
     */
    public String price;

    public String discountPrice;

    public String baseprice;

    public String taxPrice;

    public String sectionId;

    public String apply_commission;

    public String special_delivery_type;

    /**
     * Null until set or bound, and getDishOptions returns this same list rather than a copy.
     */
    public ArrayList<DishOptions> dishOptions;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getBaseprice() {
        return baseprice;
    }

    public void setBaseprice(String baseprice) {
        this.baseprice = baseprice;
    }

    public String getTaxPrice() {
        return taxPrice;
    }

    public void setTaxPrice(String taxPrice) {
        this.taxPrice = taxPrice;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getApply_commission() {
        return apply_commission;
    }

    public void setApply_commission(String apply_commission) {
        this.apply_commission = apply_commission;
    }

    public String getSpecial_delivery_type() {
        return special_delivery_type;
    }

    public void setSpecial_delivery_type(String special_delivery_type) {
        this.special_delivery_type = special_delivery_type;
    }

    public ArrayList<DishOptions> getDishOptions() {
        return dishOptions;
    }

    public void setDishOptions(ArrayList<DishOptions> dishOptions) {
        this.dishOptions = dishOptions;
    }
}
