package com.dornevio.pro.Model;

import java.io.Serializable;

/**
 * One additional contact of a contractor. Callers only store and pass it on, so it declares no
 * fields.
 */
public class ContactData implements Serializable {
}
