package com.valtevel.brasarex.beans;

import java.io.Serializable;

public class DaysCounter implements Serializable {
}
