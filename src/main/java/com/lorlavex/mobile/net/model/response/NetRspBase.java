/*
 * Empty serializable base type for response models, with no fields.
 */
package com.lorlavex.mobile.net.model.response;

import java.io.Serializable;

public class NetRspBase implements Serializable {
}
