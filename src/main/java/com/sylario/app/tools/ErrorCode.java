package com.sylario.app.tools;

public class ErrorCode {
}
