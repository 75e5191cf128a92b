/*
 * Stand-in for the customised NIM UIKit's AutoMessage (not served by any registry): an automatic
 * customer-service message. The code only passes it to OnTextContentClickListener.
 */
package com.netease.nim.uikit.business.session.customer;

public class AutoMessage {
}
