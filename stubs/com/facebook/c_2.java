package com.facebook;

// Stands in for the Facebook SDK's logging-behaviour enum (LoggingBehavior); the code only names the type.
public enum c_2 {
}
