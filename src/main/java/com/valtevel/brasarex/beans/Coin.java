package com.valtevel.brasarex.beans;

import java.io.Serializable;

public class Coin implements Serializable {
}
