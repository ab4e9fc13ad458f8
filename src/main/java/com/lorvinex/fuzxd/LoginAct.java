/*
 * Declares an empty login activity built on AppCompatActivity.
 */
package com.lorvinex.fuzxd;

import androidx.appcompat.app.AppCompatActivity;

public class LoginAct extends AppCompatActivity {
}
