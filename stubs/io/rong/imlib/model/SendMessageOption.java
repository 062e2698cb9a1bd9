/*
 * Stand-in for the IM SDK's SendMessageOption (not served): send options; none are used here.
 */
package io.rong.imlib.model;

public class SendMessageOption {
}
