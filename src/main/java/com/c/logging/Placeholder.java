/*
 * Empty package-private class; it declares no fields or methods.
 */
package com.c.logging;

class Placeholder {
}
