package com.beltetix.clientupdate;

public final class R {
}
