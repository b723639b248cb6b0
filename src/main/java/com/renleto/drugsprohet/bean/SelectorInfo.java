/*
 * Holds four public lists of string lists: administration, dosage, frequency and quantity.
 */
package com.renleto.drugsprohet.bean;

import java.util.List;

public class SelectorInfo {
    public List<List<String>> administration;
    public List<List<String>> dosage;
    public List<List<String>> frequency;
    public List<List<String>> quantity;
}
