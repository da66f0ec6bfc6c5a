package com.welmerio.util;

public class HWIO {
}
