package com.valtevel.brasarex.beans;

import java.io.Serializable;

public class Process implements Serializable {
}
