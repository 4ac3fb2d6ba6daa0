package com.valtevel.brasarex.beans;

import java.io.Serializable;

public class GenericField implements Serializable {
}
