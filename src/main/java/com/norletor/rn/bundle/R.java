package com.norletor.rn.bundle;

public final class R {
  private R() {}
}
