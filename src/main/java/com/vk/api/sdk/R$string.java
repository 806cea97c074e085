/*
 * Three integer constants identify strings; their values are consecutive numbers.
 */
package com.vk.api.sdk;

public final class R$string
{
    public static final int vk_captcha_hint = 2131887062;
    public static final int vk_confirm = 2131887063;
    public static final int vk_retry = 2131887064;
}
