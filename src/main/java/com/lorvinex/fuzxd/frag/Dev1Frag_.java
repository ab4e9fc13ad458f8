package com.lorvinex.fuzxd.frag;
public class Dev1Frag_ extends androidx.fragment.app.Fragment {}
