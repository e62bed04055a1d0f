package com.sylario.app.widget;

public class ProgressHUD {
}
