/*
 * Stand-in for the task Priority of the xUtils 2 library, which no registry here serves. The
 * project only holds it as the type of DisplayOptions.priority, which nothing sets, so it has no
 * constants.
 */
package com.lidroid.xutils.task;

public enum Priority {
}
