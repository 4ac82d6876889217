/*
 * Empty SecurityManager subclass; LogUtils keeps one static instance of it.
 */
package com.c.logging;

final class CallerSecurityManager extends SecurityManager {
}
