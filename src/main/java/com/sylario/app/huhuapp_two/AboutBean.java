package com.sylario.app.huhuapp_two;

public class AboutBean {
}
