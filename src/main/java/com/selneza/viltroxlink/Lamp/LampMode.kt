package com.selneza.viltroxlink.Lamp
