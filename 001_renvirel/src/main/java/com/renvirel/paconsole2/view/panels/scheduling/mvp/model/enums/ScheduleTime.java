/*
 * Enum that declares exactly one constant, TIME, and no other members.
 */
package com.renvirel.paconsole2.view.panels.scheduling.mvp.model.enums;

public enum ScheduleTime
{
    TIME;
}
