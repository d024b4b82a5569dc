/*
 * Single callback, OnOAIDValid, that receives an oaid string from a lookup.
 */
package com.norletor.rn.oaid.interfaces;

public interface OAIDListener {
    void OnOAIDValid(String oaid);
}
