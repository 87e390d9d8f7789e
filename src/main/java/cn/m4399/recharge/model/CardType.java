/*
 * Pairs a card type's numeric id with its display name, both fixed at construction.
 */
package cn.m4399.recharge.model;

public class CardType {
    public final int typeId;
    public final String name;

    public CardType(int typeId, String name) {
        this.typeId = typeId;
        this.name = name;
    }
}
