package com.sylario.app.bean;

public class BannerBean {
}
